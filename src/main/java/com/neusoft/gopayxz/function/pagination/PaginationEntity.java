package com.neusoft.gopayxz.function.pagination;

/**
 * One page of a paged list answer; its members are not read by the app.
 */
public class PaginationEntity<T> {
}

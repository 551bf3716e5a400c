package com.neusoft.gopayxz.function.pagination;

import java.io.Serializable;

/**
 * One page of a paged list answer; its members are not read by the app.
 */
public class PaginationEntity<T> implements Serializable {
}

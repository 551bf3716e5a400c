package com.neusoft.gopayxz.insurance.data;

/**
 * Relation of a bound person to the account holder. PersonInfoEntity.getRelation() holds the
 * ordinal as a string, so the order of the constants is fixed: self is "0".
 */
public enum PersonRelation {
    self,
    spouse,
    parent,
    child,
    other
}

package com.neusoft.gopayxz.base.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The ID number rules the sign-up and password-reset forms rely on.
 */
public class IdcardUtilsTest {

    @Test
    public void acceptsEighteenCharactersWithMatchingCheckCharacter() {
        assertTrue(IdcardUtils.validateCard("11010519491231002X"));
        assertTrue(IdcardUtils.validateCard("540102199001011233"));
    }

    @Test
    public void rejectsWrongCheckCharacter() {
        assertFalse(IdcardUtils.validateCard("110105194912310021"));
        assertFalse(IdcardUtils.validateCard("540102199001011234"));
    }

    @Test
    public void rejectsImpossibleOrFutureBirthDateEvenWithMatchingCheck() {
        assertFalse(IdcardUtils.validateCard("540102199002301232"));
        assertFalse(IdcardUtils.validateCard("110105209912310029"));
    }

    @Test
    public void fifteenDigitFormNeedsRealDate() {
        assertTrue(IdcardUtils.validateCard("110105491231002"));
        assertFalse(IdcardUtils.validateCard("110105491331002"));
        assertFalse(IdcardUtils.validateCard("5401021990"));
    }
}

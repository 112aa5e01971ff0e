/*
 * Pins ValidatorUtil's rules by example: six-character minimums for account and password,
 * eleven-digit phone numbers beginning with 1, masking of a phone's middle digits, and ID numbers
 * of 15 or 18 characters.
 */
package com.solnevik.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorUtilTest {

    @Test
    public void accountAndPasswordNeedSixCharacters() {
        assertFalse(ValidatorUtil.validateUserName("abc12"));
        assertTrue(ValidatorUtil.validateUserName("abc123"));
        assertFalse(ValidatorUtil.validatePassword("12345"));
        assertTrue(ValidatorUtil.validatePassword("123456"));
        assertFalse(ValidatorUtil.validatePassword(null));
    }

    @Test
    public void phoneIsElevenDigitsStartingWithOneAndIsMaskedInTheMiddle() {
        assertTrue(ValidatorUtil.validatePhoneNum("13812345678"));
        // Starts with 1 but is still refused, so more than the first digit is checked.
        assertFalse(ValidatorUtil.validatePhoneNum("12812345678"));
        assertFalse(ValidatorUtil.validatePhoneNum("1381234567"));
        assertFalse(ValidatorUtil.validatePhoneNum("138123456789"));
        assertEquals("138****5678", ValidatorUtil.ellipsesTel("13812345678"));
        // A value that is not a phone number comes back unchanged.
        assertEquals("player01", ValidatorUtil.ellipsesTel("player01"));
    }

    @Test
    public void idCardChecksTheLastCharacter() {
        assertTrue(ValidatorUtil.isIDCard("11010519491231002X"));
        assertTrue(ValidatorUtil.isIDCard("11010519491231002x"));
        // Same first 17 characters as the passing cases but a different last one, so the last
        // character is checked; X passes in either case.
        assertFalse(ValidatorUtil.isIDCard("110105194912310021"));
        // A 15-character number passes without a final check character.
        assertTrue(ValidatorUtil.isIDCard("110105491231002"));
        assertFalse(ValidatorUtil.isIDCard("1101051949123100"));
        assertFalse(ValidatorUtil.isIDCard("11010519491231002Y"));
    }
}

/*
 * Holds the logged-in user's data given to the H5 page beside the token: a token type, an insure
 * identity and two lists of persons. Every value is a String or a list of plain string holders,
 * passed through without checks, and a field that was never set stays null. The two nested types
 * describe persons with a similar shape, but they use different names for the identifier and the
 * person number.
 */
package com.neusoft.gopayxz.jtcweb.data;

import java.util.List;

/**
 * 登录用户信息，随令牌一起交给 H5 页面
 */
public class PersonInfo {

    /**
     * The underscore in the name carries into the getter and setter names, so a mapper that works
     * from them uses this exact spelling.
     */
    private String token_type;
    private String insureIdentity;
    /**
     * This is null, not empty, until setAssociatedPersons is called, so a reader has to check for
     * null before iterating.
     */
    private List<AssociatedPerson> associatedPersons;
    /**
     * The lower-case "e" also appears in getFamilyexpand and setFamilyexpand, so the property name
     * keeps the same spelling.
     */
    private List<FamilyExpand> familyexpand;

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getInsureIdentity() {
        return insureIdentity;
    }

    public void setInsureIdentity(String insureIdentity) {
        this.insureIdentity = insureIdentity;
    }

    public List<AssociatedPerson> getAssociatedPersons() {
        return associatedPersons;
    }

    public void setAssociatedPersons(List<AssociatedPerson> associatedPersons) {
        this.associatedPersons = associatedPersons;
    }

    public List<FamilyExpand> getFamilyexpand() {
        return familyexpand;
    }

    public void setFamilyexpand(List<FamilyExpand> familyexpand) {
        this.familyexpand = familyexpand;
    }

    /**
     * 账户关联的参保人（登录应答给出）
     */
    public static class AssociatedPerson {

        /**
         * This person's identifier is named id here, while FamilyExpand calls it aid.
         */
        private String id;
        private String personNumber;
        private String idCardNo;
        /**
         * The authentication level is kept as text, so comparing levels is string comparison
         * unless the caller converts it.
         */
        private String authLevel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPersonNumber() {
            return personNumber;
        }

        public void setPersonNumber(String personNumber) {
            this.personNumber = personNumber;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public String getAuthLevel() {
            return authLevel;
        }

        public void setAuthLevel(String authLevel) {
            this.authLevel = authLevel;
        }
    }

    /**
     * 当前参保人的扩展信息
     */
    public static class FamilyExpand {

        private String aid;
        private String idCardNo;
        /**
         * This is named personNo here, while AssociatedPerson names the same kind of value
         * personNumber.
         */
        private String personNo;
        private String authLevel;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public String getPersonNo() {
            return personNo;
        }

        public void setPersonNo(String personNo) {
            this.personNo = personNo;
        }

        public String getAuthLevel() {
            return authLevel;
        }

        public void setAuthLevel(String authLevel) {
            this.authLevel = authLevel;
        }
    }
}

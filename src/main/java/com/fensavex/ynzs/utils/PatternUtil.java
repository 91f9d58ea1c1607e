/*
 * Checks strings entered in forms: phone numbers, user names, Chinese text, identity card numbers
 * and passwords. The first three are matched against one regular expression each. isUserId makes
 * an IdCard, whose isCorrect runs its checks in a fixed order and stores the failed step as an
 * index into the message table read by getErrMsg. The IdCard getters for region, birth date and
 * order call isCorrect first and return "" when it fails. PassWord and UserName decide their
 * validity once, in the constructor, from the trimmed input.
 */
package com.fensavex.ynzs.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 正则验证辅助类
 *
 */
public class PatternUtil {
    // 移动电话号码
    public static final String MOBILE_PATTERN = "^(1[0-9])\\d{9}$";
    // 以字母开头，由字母、数字、“_”组成，共2-11位
    public static final String LOGIN_USERNAME =  "^[a-zA-Z][a-zA-Z0-9_]{1,10}$";
    // 中文正则
    public static final String CHINESE = "^[\\u4e00-\\u9fa5]{1,20}$";
    public static final String USER_ID = "";


    /**
     * @param mPattern
     *            正则
     * @param mValue
     *            输入值
     * @return 是否匹配
     */
    public static boolean pattern(String mPattern, String mValue) {

        // The pattern is compiled again on every call, and matches() needs the whole value to
        // match, not just part of it.
        Pattern pattern = Pattern.compile(mPattern);
        Matcher matcher = pattern.matcher(mValue);
        return matcher.matches();
    }

    /**
     * 验证手机号
     *
     * @param mMobile
     */
    public static boolean isMobile(String mMobile) {

        // Passes exactly 11 digits whose first digit is 1.
        return pattern(MOBILE_PATTERN, mMobile);
    }

    /**
     * 验证中文
     *
     * @param mChinese
     */
    public static boolean isChinese(String mChinese) {
        // Returns false at the first single character not matching CHINESE, and for an empty
        // string.
        for (int i = 0; i < mChinese.length(); i++) {
            // Each character is tested on its own, so the {1,20} limit of CHINESE holds per
            // character and the total length is not capped; a 30-character Chinese string passes.
            if (!pattern(CHINESE, String.valueOf(mChinese.charAt(i)))) {
                return false;
            }
        }
        return mChinese.length() > 0;
    }

    /**
     * 验证用户名
     *
     * @param mUserName
     */
    public static boolean checkUserName(String mUserName) {
        return pattern(LOGIN_USERNAME, mUserName);
    }

    /**
     * 验证身份证
     *
     * @param mUserId
     * @return 键为 "t"（合法）或 "f"（不合法），值为对应的提示信息
     */
    public static Map<String, String> isUserId(String mUserId) {
        IdCard idCard = new IdCard(mUserId);
        Map<String, String> map = new HashMap<>();
        // The map always has exactly one entry. Arguments are evaluated left to right, so
        // isCorrect sets the error index before getErrMsg reads it.
        map.put(idCard.isCorrect() == 0 ? "t" : "f", idCard.getErrMsg());
        return map;
    }

    /**
     * Validates a 15- or 18-character identity number and takes region, birth date, order and sex
     * from fixed positions in it.
     */
    private static class IdCard {
        /**
         * Each code is also the index of its message in errMsg; 0 is the entry for a correct
         * number.
         */
        private static int IS_EMPTY = 1; // 身份证为空
        private static int LEN_ERROR = 2; // 身份证长度不正确
        private static int CHAR_ERROR = 3; // 身份证有非法字符
        private static int DATE_ERROR = 4; // 身份证中出生日期不合法
        private static int CHECK_BIT_ERROR = 5; // 身份证校验位错误
        private String idCardNum = null;
        private String[] errMsg = { "身份证完全正确！", "身份证为空！", "身份证长度不正确！",
                "身份证有非法字符！", "身份证中出生日期不合法！", "身份证校验位错误！" };
        /**
         * The last failure code set by isCorrect; it stays 0 until a check fails.
         */
        private int error = 0;

        /**
         * 创建身份证实例
         *
         * @param idCardNum
         */
        public IdCard(String idCardNum) {
            // The input is trimmed, so the length checks count only the characters inside the
            // surrounding spaces.
            this.idCardNum = idCardNum.trim();
        }

        /**
         * 取得身份证
         */
        public String getIdCardNum() {
            return this.idCardNum;
        }

        /**
         * 设置身份证
         *
         * @param idCardNum
         */
        public void setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
        }

        /**
         * 取得错误信息
         */
        public String getErrMsg() {
            return errMsg[this.error];
        }

        /**
         * 身份证号码是否为空
         */
        public boolean isEmpty() {
            return idCardNum == null || idCardNum.trim().length() <= 0;
        }

        /**
         * 取得身份证号码的长度
         */
        public int getLength() {
            return isEmpty() ? 0 : idCardNum.length();
        }

        /**
         * 取得指定身份证号码的长度
         */
        public int getLength(String str) {
            return isEmpty() ? 0 : str.length();
        }

        /**
         * 是否为15位身份证
         */
        public boolean is15() {
            return (getLength() == 15);
        }

        /**
         * 是否为18位身份证
         */
        public boolean is18() {
            return (getLength() == 18);
        }

        /**
         * 取得省份编码
         */
        public String getProvince() {
            // The first two characters; getCity and getCountry take the next two pairs.
            return (isCorrect() == 0) ? idCardNum.substring(0, 2) : "";
        }

        /**
         * 取得城市编码
         */
        public String getCity() {
            return (isCorrect() == 0) ? idCardNum.substring(2, 4) : "";
        }

        /**
         * 取得区域编码
         */
        public String getCountry() {
            return (isCorrect() == 0) ? idCardNum.substring(4, 6) : "";
        }

        /**
         * 取得出生年份
         */
        public String getYear() {
            if (isCorrect() != 0) {
                return "";
            }
            // A 15-character number carries a two-digit year, so "19" is put in front: "85"
            // becomes "1985".
            return (getLength() == 15) ? "19" + idCardNum.substring(6, 8)
                    : idCardNum.substring(6, 10);
        }

        /**
         * 取得出生月份
         */
        public String getMonth() {
            if (isCorrect() != 0) {
                return "";
            }
            return (getLength() == 15) ? idCardNum.substring(8, 10)
                    : idCardNum.substring(10, 12);
        }

        /**
         * 取得出生日
         */
        public String getDay() {
            if (isCorrect() != 0) {
                return "";
            }
            return (getLength() == 15) ? idCardNum.substring(10, 12)
                    : idCardNum.substring(12, 14);
        }

        /**
         * 取得出生年月日
         */
        public String getBirthday() {
            // 如果身份证正确才返回出生日期,否则返回""
            if (isCorrect() != 0) {
                return "";
            }
            // The date comes back as yyyyMMdd in both forms, for example "19850101".
            return (getLength() == 15) ? "19" + idCardNum.substring(6, 12)
                    : idCardNum.substring(6, 14);
        }

        /**
         * 取得出生年月
         */
        public String getBirthMonth() {
            return this.getBirthday().substring(0, 6);
        }

        /**
         * 取得用户顺序码
         */
        public String getOrder() {
            if (isCorrect() != 0) {
                return "";
            }
            // The three order digits sit at positions 12 to 14 in the 15-character form and 14 to
            // 16 in the 18-character form.
            return (getLength() == 15) ? idCardNum.substring(12, 15)
                    : idCardNum.substring(14, 17);
        }

        /**
         * 判断用户性别
         */
        public String getSex() {
            if (isCorrect() != 0) {
                return "";
            }
            // An odd order number gives 男 and an even one gives 女; "013" gives 男.
            int order = Integer.parseInt(getOrder());
            return (order % 2 == 1) ? "男" : "女";
        }

        /**
         * 判断用户性别
         */
        public String getSexValue() {
            if (isCorrect() != 0) {
                return "";
            }
            int order = Integer.parseInt(getOrder());
            // The same parity rule as getSex, giving "1" or "2" instead.
            return (order % 2 == 1) ? "1" : "2";
        }

        /**
         * 取得校验位
         */
        public String getCheck() {
            // An 18-character number returns its own last character. A 15-character one has no
            // check character, so the computed one is returned.
            return isLenCorrect() ? ((getLength() == 18) ? idCardNum
                    .substring(17) : getCheckBit()) : "";
        }

        /**
         * 把18位身份证转换为15位身份证
         */
        public String to15() {
            if (isCorrect() != 0) {
                return "";
            }
            // Keeps characters 0 to 5 and 8 to 16, which drops the two century digits and the
            // check character: 6 + 9 = 15.
            return (is15()) ? idCardNum : (idCardNum.substring(0, 6) + idCardNum
                    .substring(8, 17));

        }

        /**
         * 把15位身份证转换为18位身份证
         */
        public String to18() {
            if (isCorrect() != 0) {
                return "";
            }
            // Puts "19" after the six region digits and adds a check character computed over the
            // widened 17 digits.
            return (is18()) ? idCardNum : (idCardNum.substring(0, 6) + "19"
                    + idCardNum.substring(6) + getCheckBit());
        }

        /**
         * 在15位与18位身份证之间互相转换
         *
         * @param tempStr
         */
        public String toNewIdCard(String tempStr) {
            // Works only on the argument and runs no validation of it first.
            return tempStr.length() == 18 ? tempStr
                    .substring(0, 6)
                    + tempStr.substring(8, 17) : tempStr.substring(0, 6) + "19"
                    + tempStr.substring(6) + getCheckBit(tempStr);
        }

        /**
         * 判断身份证是否合法
         *
         * @return 0 证件号正确
         * 1 证件号为空
         * 2 证件号长度错误
         * 3 非法字符
         * 4 出生日期非法
         * 5 校验位非法
         */
        public int isCorrect() {
            // The order matters, because isDateCorrect and getCheckBit parse characters as
            // integers, and that is only reached once isCharCorrect has accepted them. A
            // 15-character number skips the check-character test because it has none.
            if (isEmpty()) {
                this.error = IS_EMPTY;
                return IS_EMPTY;
            }
            if (!isLenCorrect()) {
                this.error = LEN_ERROR;
                return LEN_ERROR;
            }
            if (!isCharCorrect()) {
                this.error = CHAR_ERROR;
                return CHAR_ERROR;
            }
            if (!isDateCorrect()) {
                this.error = DATE_ERROR;
                return DATE_ERROR;
            }
            if (is18() && !getCheck().equals(getCheckBit())) {
                this.error = CHECK_BIT_ERROR;
                return CHECK_BIT_ERROR;
            }
            return 0;
        }

        /**
         * 判断长度是否合法
         */
        private boolean isLenCorrect() {
            return this.is15() || this.is18();
        }

        /**
         * 判断日期是否合法
         */
        private boolean isDateCorrect() {
            boolean iRet = false;
            // The two tables differ only in February, 28 days against 29.
            int[] monthDayN = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
            int[] monthDayL = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

            int month = 0;
            if (this.is15()) {
                month = Integer.parseInt(idCardNum.substring(8, 10));
            } else {
                month = Integer.parseInt(idCardNum.substring(10, 12));

            }

            int day = 0;
            if (this.is15()) {
                day = Integer.parseInt(idCardNum.substring(10, 12));
            } else {
                day = Integer.parseInt(idCardNum.substring(12, 14));
            }

            // The month is confirmed to be 1 to 12 before it indexes the tables. For example
            // 20000229 passes because 2000 is a leap year, while 19000229 fails.
            iRet = (month <= 12 && month > 0)
                    && ((this.isLeapyear()) ? (day <= monthDayL[month - 1] && day > 0)
                    : (day <= monthDayN[month - 1] && day > 0));
            return iRet;
        }

        /**
         * 取得校验位
         */
        private String getCheckBit() {
            // For a 15-character number the 17 digits are built by putting "19" after the region
            // code, as in to18.
            if (!isLenCorrect()) {
                return "";
            }
            String temp = "";
            if (this.is18()) {
                temp = idCardNum;
            } else {
                temp = idCardNum.substring(0, 6) + "19"
                        + idCardNum.substring(6);
            }
            String[] checkTable = { "1", "0", "X", "9", "8", "7", "6", "5",
                    "4", "3", "2" };
            // There are 18 weights, but the loop uses only the first 17, one per digit.
            int[] wi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
            int sum = 0;
            String c = "";

            // The sum of digit times weight is taken mod 11 and indexes checkTable. A sum of 189
            // gives 189 % 11 = 2, which is "X".
            for (int i = 0; i < 17; i++) {
                c = temp.substring(i, i + 1);
                sum += Integer.parseInt(c) * wi[i];
            }

            int pos = sum % 11;
            return checkTable[pos];
        }

        /**
         * 取得校验位
         *
         * @param str
         */
        private String getCheckBit(String str) {
            // The same algorithm as getCheckBit(), applied to the argument without a length check.
            String temp = "";
            if (str.length() == 18) {
                temp = str;
            } else {
                temp = str.substring(0, 6) + "19" + str.substring(6);
            }
            String[] checkTable = { "1", "0", "X", "9", "8", "7", "6", "5",
                    "4", "3", "2" };
            int[] wi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
            int sum = 0;
            String c = "";

            for (int i = 0; i < 17; i++) {
                c = temp.substring(i, i + 1);
                sum += Integer.parseInt(c) * wi[i];
            }

            int pos = sum % 11;
            return checkTable[pos];
        }

        /**
         * 判断字符是否合法
         */
        private boolean isCharCorrect() {
            boolean iRet = true;

            if (isLenCorrect()) {
                // Each byte is compared with the range '0' to '9'. In the 18-character form only
                // index 17 may be an uppercase 'X'; a lowercase 'x' fails.
                byte[] temp = idCardNum.getBytes();
                if (this.is15()) {
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i] < '0' || temp[i] > '9') {
                            iRet = false;
                            break;
                        }
                    }
                }
                if (this.is18()) {
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i] < '0' || temp[i] > '9') {
                            // 只有第18位允许为 'X'
                            if (i != 17 || temp[i] != 'X') {
                                iRet = false;
                                break;
                            }
                        }
                    }
                }
            } else {
                iRet = false;
            }

            return iRet;
        }

        /**
         * 是否为闰年
         */
        private boolean isLeapyear() {
            String temp = "";
            if (this.is15()) {
                temp = "19" + idCardNum.substring(6, 8);
            } else {
                temp = idCardNum.substring(6, 10);
            }
            int year = Integer.parseInt(temp);
            // The Gregorian rule: 2000 is a leap year, 1900 is not, and 1996 is.
            return ((year % 4) == 0) && ((year % 100) != 0)
                    || (year % 400) == 0;
        }

    }

    /**
     * PassWord 用户密码有效性验证
     */
    public static class PassWord {
        private String password = null;
        private String errMsg;
        private boolean isvalid;

        /**
         * Only the trimmed length is checked, 6 to 16 characters, and the trimmed value is what is
         * stored. The setters below change the fields without checking again.
         */
        public PassWord(String password) {
            this.password = password.trim();
            if (this.password.length() < 6) {
                this.errMsg = "密码为6-16位";
                this.isvalid = false;
            } else if (this.password.length() > 16) {
                this.errMsg = "密码为6-16位";
                this.isvalid = false;
            } else {
                this.errMsg = "";
                this.isvalid = true;
            }

        }

        /**
         * @return password
         */
        public String getPassword() {
            return password;
        }

        /**
         * @param password
         *            要设置的 password
         */
        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * @return isvalid
         */
        public boolean isvalid() {
            return isvalid;
        }

        /**
         * @param isvalid
         *            要设置的 isvalid
         */
        public void setIsvalid(boolean isvalid) {
            this.isvalid = isvalid;
        }

        /**
         * @return errMsg
         */
        public String getErrMsg() {
            return errMsg;
        }

        /**
         * @param errMsg
         *            要设置的 errMsg
         */
        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

    }

    /**
     * @类名: UserName
     * @描述:用户名格式验证
     *
     */
    public static class UserName {
        private String userName = null;
        private String errMsg;
        private boolean isvalid;

        /**
         * @param userName
         */
        public UserName(String userName) {
            super();
            // Length is tested before the regex, so a name that is too short or too long gets the
            // length message. LOGIN_USERNAME then also needs a leading letter followed by letters,
            // digits or "_".
            this.userName = userName.trim();
            if (this.userName.length() < 2) {
                this.errMsg = "用户名为2-11位";
                this.isvalid = false;
            } else if (this.userName.length() > 11) {
                this.errMsg = "用户名为2-11位";
                this.isvalid = false;
            } else if (!PatternUtil.checkUserName(this.userName)) {
                this.errMsg = "用户名必须是字母、数字、英文下划线,首个必须为字母";
                this.isvalid = false;
            } else {
                this.errMsg = "";
                this.isvalid = true;
            }

        }

        /**
         * @return userName
         */
        public String getUserName() {
            return userName;
        }

        /**
         * @param userName
         *            要设置的 userName
         */
        public void setUserName(String userName) {
            // Stores the value without running the constructor's checks again, so isvalid and
            // errMsg still describe the first name.
            this.userName = userName;
        }

        /**
         * @return errMsg
         */
        public String getErrMsg() {
            return errMsg;
        }

        /**
         * @param errMsg
         *            要设置的 errMsg
         */
        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        /**
         * @return isvalid
         */
        public boolean isvalid() {
            return isvalid;
        }

        /**
         * @param isvalid
         *            要设置的 isvalid
         */
        public void setIsvalid(boolean isvalid) {
            this.isvalid = isvalid;
        }

    }

}

/*
 * Validates user input strings: regex checks for mobile numbers, Chinese text and login names;
 * username and password holders that validate once in their constructors; and an ID card number
 * checker. isUserId wraps the private IdCard class, whose isCorrect runs the checks in a fixed
 * order (empty, length, characters, birth date, check digit) and records the failing code that
 * getErrMsg turns into a message. Most IdCard getters call isCorrect first and return an empty
 * string when the number is invalid.
 */
package com.cyberia.mongodroid.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {

    /**
     * Eleven digits starting with 1; for example 13800000000 matches, while a 10-digit or 12-digit
     * string does not.
     */
    public static final String MOBILE_PATTERN = "^(1[0-9])\\d{9}$";
    public static final String CHINESE = "^[\\u4e00-\\u9fa5]{1,20}$";
    /**
     * A letter followed by 1 to 10 letters, digits or underscores, so 2 to 11 characters in total,
     * the same range that UserName checks first.
     */
    public static final String LOGIN_USERNAME = "^[a-zA-Z][a-zA-Z0-9_]{1,10}$";
    public static final String USER_ID = "";

    public static boolean pattern(String patternStr, String sourceStr) {
        // Compiles the pattern on every call; matches() requires the whole string to match, so the
        // ^ and $ anchors add nothing here.
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(sourceStr);
        return matcher.matches();
    }

    public static boolean isMobile(String sourceStr) {
        return pattern(MOBILE_PATTERN, sourceStr);
    }

    /**
     * Tests each character on its own against CHINESE. It returns false on the first character
     * that does not match, and for the empty string.
     */
    public static boolean isChinese(String chineseStr) {
        for (int i = 0; i < chineseStr.length(); i++) {
            if (!pattern(CHINESE, String.valueOf(chineseStr.charAt(i)))) {
                return false;
            }
        }
        // The 1 to 20 limit in CHINESE does not bound the whole string, since each call sees one
        // character; a 30-character Chinese string passes.
        return chineseStr.length() > 0;
    }

    public static boolean checkUserName(String usernameStr) {
        return pattern(LOGIN_USERNAME, usernameStr);
    }

    /**
     * 身份证效验
     *
     * @param userId 身份证号码
     * @return 合法时key为"t"，否则为"f"，value为提示信息
     */
    public static Map<String, String> isUserId(String userId) {
        IdCard idCard = new IdCard(userId);
        Map<String, String> map = new HashMap<>();
        // isCorrect must run before getErrMsg because it is what stores the error code; the map
        // always holds exactly one entry, keyed t or f, with the message as value.
        map.put((idCard.isCorrect() == 0) ? "t" : "f", idCard.getErrMsg());
        return map;
    }

    /**
     * 身份证号码验证 1、号码的结构 公民身份号码是特征组合码，由十七位数字本体码和一位数字校验码组成。排列顺序从左至右依次为：六位数字地址码，
     * 八位数字出生日期码，三位数字顺序码和一位数字校验码。 2、地址码(前六位数）
     * 表示编码对象常住户口所在县(市、旗、区)的行政区划代码，按GB/T2260的规定执行。 3、出生日期码（第七位至十四位）
     * 表示编码对象出生的年、月、日，按GB/T7408的规定执行，年、月、日代码之间不用分隔符。 4、顺序码（第十五位至十七位）
     * 表示在同一地址码所标识的区域范围内，对同年、同月、同 日出生的人编订的顺序号，顺序码的奇数分配给男性，偶数分配给女性。 5、校验码（第十八位数）
     * （1）十七位数字本体码加权求和公式 S = Sum(Ai * Wi), i = 0, ... , 16 ，先对前17位数字的权求和
     * Ai:表示第i位置上的身份证号码数字值 Wi:表示第i位置上的加权因子 Wi: 7 9 10 5 8 4 2 1 6 3 7 9 10 5 8 4 2 （2）计算模
     * Y = mod(S, 11) （3）通过模得到对应的校验码 Y: 0 1 2 3 4 5 6 7 8 9 10 校验码: 1 0 X 9 8 7 6 5 4 3 2
     * 15位的身份证号码：第7、8位为出生年份(两位数)，第9、10位为出生月份，第11、12位代表出生日期，第15位代表性别，奇数为男，偶数为女。 18位的身份证号码：第7、
     * 8、9、10位为出生年份(四位数)，第11、12位为出生月份，第13、14位代表出生日期，第17位代表性别，奇数为男，偶数为女。
     */
    private static class IdCard {
        /**
         * Trimmed in the constructor but not in setIdCardNum.
         */
        private String idCardNum = null;// 身份证号码字符串
        private static int IS_EMPTY = 1;// 表示该字符串为空或空字符
        private static int LEN_ERROR = 2;// 表示身份证长度不正确
        private static int CHAR_ERROR = 3;// 表示身份证含有非法字符
        private static int DATE_ERROR = 4;// 表示身份证的出生日期不合法
        private static int CHECK_BIT_ERROR = 5;// 表示身份证的效验位不合法
        private String[] errMsg = new String[]{"身份证完全正确！", "身份证为空！", "身份证长度不正确！",
                "身份证有非法字符！", "身份证中出生日期不合法！", "身份证校验位错误！"};
        /**
         * Index into errMsg; isCorrect writes only nonzero codes here, so after a failing call it
         * keeps that code and a later passing call leaves it unchanged.
         */
        private int error = 0;// 错误代码，默认为0即身份证号码完全符合规范

        public IdCard(String idCardNum) {
            // A null argument throws NullPointerException here, so the null test in isEmpty only
            // matters after setIdCardNum(null).
            this.idCardNum = idCardNum.trim();
        }

        /**
         * 得到身份证号码
         *
         * @return 返回身份证号码
         */
        public String getIdCardNum() {
            return idCardNum;
        }

        /**
         * 设置身份证号码
         *
         * @param idCardNum
         *            身份证号码
         */
        public void setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
        }

        /**
         * 得到身份证相应的错误提示信息
         *
         * @return 返回身份证错误提示信息
         */
        public String getErrMsg() {
            return errMsg[error];
        }

        // 判断身份证号码是为null或空字符
        public boolean isEmpty() {
            if (idCardNum == null || idCardNum.trim().length() <= 0) {
                return true;
            }
            return false;
        }

        // 得到身份证号码长度，为空时返回0
        public int getLength() {
            if (isEmpty())
                return 0;
            return idCardNum.length();
        }

        /**
         * Returns the length of the given string but decides emptiness from the stored number, not
         * from str.
         */
        public int getLength(String str) {
            if (isEmpty())
                return 0;
            return str.length();
        }

        // 判断长度是否为15位
        public boolean is15() {
            return getLength() == 15;
        }

        // 判断长度是否为18位
        public boolean is18() {
            return getLength() == 18;
        }

        // 获取省份的代码
        public String getProvince() {
            return ((isCorrect() == 0) ? idCardNum.substring(0, 2) : "");
        }

        // 获取城市的代码
        public String getCity() {
            return ((isCorrect() == 0) ? idCardNum.substring(2, 4) : "");
        }

        // 获取地区的代码
        public String getCountry() {
            return ((isCorrect() == 0) ? idCardNum.substring(4, 6) : "");
        }

        // 得到年份
        public String getYear() {
            // For a 15-digit number the two-digit year is read as 19xx; for example year digits 49
            // give 1949.
            return (isCorrect() != 0) ? "" : (getLength() == 15) ? "19"
                    + idCardNum.substring(6, 8) : idCardNum.substring(6, 10);
        }

        // 得到月份
        public String getMonth() {
            return (isCorrect() != 0) ? "" : (getLength() == 15) ? idCardNum
                    .substring(8, 10) : idCardNum.substring(10, 12);
        }

        // 得到日
        public String getDay() {
            return (isCorrect() != 0) ? "" : (getLength() == 15) ? idCardNum
                    .substring(10, 12) : idCardNum.substring(12, 14);
        }

        // 得到生日
        public String getBirthday() {
            return (isCorrect() != 0) ? "" : (getLength() == 15) ? "19"
                    + idCardNum.substring(6, 12) : idCardNum.substring(6, 14);
        }

        //得到生日月份
        public String getBirthMonth() {
            // Yields yyyyMM from the birthday; for an invalid number getBirthday returns an empty
            // string and substring(0, 6) throws StringIndexOutOfBoundsException.
            return getBirthday().substring(0, 6);
        }


        // 得出排列顺序码
        public String getOrder() {
            // The order code is digits 13 to 15 of a 15-digit number and 15 to 17 of an 18-digit
            // one; its parity decides the sex in getSex and getSexValue.
            return (isCorrect() != 0) ? "" : (getLength() == 15) ? idCardNum
                    .substring(12, 15) : idCardNum.substring(14, 17);
        }

        // 得出性别，顺序码为奇数是男，偶数是女
        public String getSex() {
            String sex = "";
            if(isCorrect() != 0){
                sex = "";
            }else{
                // Parsing cannot fail here because isCorrect passed, so these three characters are
                // digits; for example order 003 is odd and gives 男, while 002 gives 女.
                int order = Integer.parseInt(getOrder());
                sex = ((order % 2) == 1) ? "男" : "女";
            }
            return sex;
        }
        // 得出性别值，1为男，2为女
        public String getSexValue() {
            String sex = "";
            if(isCorrect() != 0){
                sex = "";
            }else{
                int order = Integer.parseInt(getOrder());
                sex = ((order % 2) == 1) ? "1" : "2";
            }
            return sex;
        }

        // 18位时取最后一位，15位时计算校验位，长度不合法返回空
        public String getCheck() {
            // For an 18-digit number this is the stored last character; for 15 digits it is the
            // check digit the 18-digit form would have.
            return (!isLenCorrect()) ? "" : (getLength() == 18) ? idCardNum
                    .substring(17) : getCheckBit();
        }

        // 仅在身份证合法时有效，否则返回空
        // 18位的身份证变为15位
        public String to15() {
            // Drops the two century digits at positions 6 and 7 and the check digit at 17, keeping
            // 6 + 9 = 15 characters.
            return (isCorrect() != 0) ? "" : (is15()) ? idCardNum
                    : idCardNum.substring(0, 6) + idCardNum.substring(8, 17);
        }

        // 仅在身份证合法时有效，否则返回空
        // 15位的身份证变为18位
        public String to18() {
            // Inserts 19 after the six-digit address code and appends a freshly computed check
            // digit, giving 6 + 2 + 9 + 1 = 18 characters.
            return (isCorrect() != 0) ? "" : (is18()) ? idCardNum : idCardNum
                    .substring(0, 6)
                    + "19" + idCardNum.substring(6) + getCheckBit();
        }

        /**
         * 15位与18位身份证互相转换
         *
         * @param tempStr 15位或18位的原始身份证
         * @return 转换后的身份证号码
         */
        public String toNewIdCard(String tempStr) {
            // Works on tempStr alone, without validation or the stored number; any length other
            // than 18 is treated as 15 digits.
            return (tempStr.length() == 18) ? tempStr.substring(0, 6)
                    + tempStr.substring(8, 17) : tempStr.substring(0, 6)
                    + "19" + tempStr.substring(6) + getCheckBit(tempStr);
        }

        /**
         * 判断是否合法 0代表合法,如非0请参照error错误说明<br>
         * 1.身份证逻辑正确 2.是15或者18位的长度 3.字符是否合法,15位应全为数字 4.日期是否合法
         *
         * @return 错误代码
         */
        public int isCorrect() {
            int error = 0;
            // Order matters: isCharCorrect runs before isDateCorrect, so the date substrings are
            // known to be digits when isDateCorrect parses them, and the check digit is compared
            // only for 18-digit numbers.
            if (isEmpty())// 判断身份证是否为NULL或空字符
                error = IS_EMPTY;
            else if (!isLenCorrect())// 判断字符长度是否合法
                error = LEN_ERROR;
            else if (!isCharCorrect())// 判断是否全为数字
                error = CHAR_ERROR;
            else if (!isDateCorrect())// 判断出生日期是否合法
                error = DATE_ERROR;
            else if (is18()) {// 当长度为18时，判断校验位是否合法
                // getCheck returns the stored last character, which must equal the computed one; a
                // lowercase x never gets this far because isCharCorrect rejects it.
                if (!getCheck().equals(getCheckBit()))
                    error = CHECK_BIT_ERROR;
            }
            // 合法时保留原有的错误代码
            if (error != 0)
                this.error = error;
            return error;
        }

        /**
         * 判断出生日期是否合法
         *
         * @return true表示合法 ,false代表不合法
         */
        private boolean isDateCorrect() {
            boolean iRet = false;
            final int monthDayN[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
                    30, 31 }, monthDayL[] = { 31, 29, 31, 30, 31, 30, 31, 31,
                    30, 31, 30, 31 };
            int month = 0, day = 0;
            // Month and day sit at offsets 8 and 10 for 15 digits and at 10 and 12 for 18 digits,
            // because the two-digit year is two characters shorter.
            month = is15() ? Integer.parseInt(idCardNum.substring(8, 10))
                    : Integer.parseInt(idCardNum.substring(10, 12));// 判断月份合法性
            day = is15() ? Integer.parseInt(idCardNum.substring(10, 12))
                    : Integer.parseInt(idCardNum.substring(12, 14));// 判断日期合法性
            // A month outside 1 to 12 leaves iRet false; otherwise the day is checked against the
            // leap or common year table, so 0229 passes only in a leap year.
            if (month <= 12 && month > 0)
                iRet = isLeapyear() ? (day <= monthDayL[month - 1] && day > 0)
                        : (day <= monthDayN[month - 1] && day > 0);
            return iRet;
        }

        /**
         * 仅在身份证号码长度合法时有结果，否则为空 合法时领第18为如果为数字或 大 X 表示产生的身份证号码正确
         *
         * @return 返回效验位
         */
        private String getCheckBit() {
            String iRet = "";
            if (isLenCorrect()) {
                String temp = "";
                // A 15-digit number is widened with 19 first so the 17 weighted positions line up
                // with the 18-digit layout.
                temp = is18() ? idCardNum : (idCardNum.substring(0, 6) + "19" + idCardNum
                        .substring(6));// 计算两位年

                // 效验码
                final String[] checkTable = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                // The loop below uses only the first 17 weights.
                final int wi[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5,
                        8, 4, 2, 1};
                int checksum = 0;
                for (int i = 0; i < 17; i++) {
                    String ch = temp.substring(i, i + 1);
                    checksum += Integer.parseInt(ch) * wi[i];
                }
                // Example: seventeen 1s give a checksum equal to the sum of the first 17 weights,
                // 100; 100 % 11 is 1, so the check digit is 0.
                int checkindex = checksum % 11;
                iRet = checkTable[checkindex];
            }
            return iRet;
        }

        /**
         * 计算新18位身份证的效验码
         *
         * @param tempStr
         *            ,15位或18位的原始身份证
         * @return 效验码
         */
        private String getCheckBit(String tempStr) {
            // 产生效验码
            String temp = "";// 计算两位年
            // Same computation as getCheckBit(), but on the given string instead of the stored
            // number; a non-digit among the first 17 characters makes parseInt throw
            // NumberFormatException.
            temp = (tempStr.length() == 18) ? tempStr : (tempStr.substring(0, 6)
                    + "19" + tempStr.substring(6));
            // 效验码
            final String checkTable[] = {"1", "0", "X", "9", "8", "7", "6", "5", "4",
                    "3", "2"};
            final int wi[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4,
                    2, 1};
            int checksum = 0;
            for (int i = 0; i < 17; i++) {
                String ch = temp.substring(i, i + 1);
                checksum += Integer.parseInt(ch) * wi[i];
            }
            int checkindex = checksum % 11;
            return checkTable[checkindex];
        }

        /**
         * 判断各个位是否全为数字
         *
         * @return true表示合法
         */
        private boolean isCharCorrect() {
            boolean iRet = true;
            if (isLenCorrect()) {
                // Compares raw bytes, taken in the platform default charset, against the digit
                // range.
                byte[] temp = idCardNum.getBytes();
                if (is15()) {
                    for (int i = 0; i < temp.length; i++) {
                        if (!(temp[i] >= 0x30 && temp[i] <= 0x39)) {// 判断是否为数字
                            iRet = false;
                            break;
                        }
                    }
                }
                if (is18()) {
                    for (int i = 0; i < temp.length; i++) {
                        if (!(temp[i] >= 0x30 && temp[i] <= 0x39)) {// 如果不是数字，则判断最后一位是否为大写X
                            // Only the last of 18 positions may be something other than a digit,
                            // and then only uppercase X.
                            if (i == 17) {
                                if (temp[i] != 0x58)
                                    return false;
                            } else
                                return false;
                        }
                    }
                }
            } else
                iRet = false;
            return iRet;
        }

        /**
         * 身份证长度是否正确
         *
         * @return true表示长度为15或18位
         */
        private boolean isLenCorrect() {
            // True for exactly 15 or 18 characters of the stored number.
            return (is15() ? true : (is18() ? true : false));
        }

        /**
         * 是否为闰年
         *
         * @return true表示闰年
         */
        private boolean isLeapyear() {
            String temp = "";
            // Two-digit years of 15-digit numbers are read as 19xx, so 00 means 1900, which is not
            // a leap year because it divides by 100 but not by 400, while 2000 from an 18-digit
            // number is a leap year.
            temp = is15() ? ("19" + idCardNum.substring(6, 8)) : idCardNum
                    .substring(6, 10);
            int year = Integer.parseInt(temp);
            return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        }
    }

    /**
     * 用户名
     */
    public static class UserName {
        private String userName = null;// 用户名
        private String errMsg;//错误原因
        private boolean isvalid;//是否合法

        public UserName(String userName) {
            // Trims first, so surrounding spaces do not count toward the length; a null argument
            // throws NullPointerException.
            this.userName = userName.trim();
            // Length is tested before the pattern, so a too-short or too-long name gets the length
            // message rather than the character rule message; for example a 12-letter name fails
            // on length.
            if (this.userName.length() < 2) {
                this.errMsg = "用户名为2-11位";
                this.isvalid = false;
            } else if (this.userName.length() > 11) {
                this.errMsg = "用户名为2-11位";
                this.isvalid = false;
            } else if (!checkUserName(this.userName)) {
                this.errMsg = "用户名必须是字母、数字、英文下划线,首个必须为字母";
                this.isvalid = false;
            } else {
                this.errMsg = "";
                this.isvalid = true;
            }
        }

        public String getUserName() {
            return userName;
        }

        /**
         * The setters change fields without revalidating, so isvalid and errMsg reflect only the
         * constructor's check unless they are set explicitly.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public boolean isvalid() {
            return isvalid;
        }

        public void setIsvalid(boolean isvalid) {
            this.isvalid = isvalid;
        }
    }

    /**
     * Accepts 6 to 16 characters of any kind. It is checked once in the constructor, on the
     * trimmed argument.
     */
    public static class PassWord {
        private String password = null;// 密码
        private String errMsg;//错误原因
        private boolean isvalid;//是否合法

        public PassWord(String password) {
            // Spaces at the ends are removed before the length check, so 6 spaces plus 5 letters
            // give length 5 and fail.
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

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public boolean isvalid() {
            return isvalid;
        }

        public void setIsvalid(boolean isvalid) {
            this.isvalid = isvalid;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }
    }

}

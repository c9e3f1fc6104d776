/*
 * Holds shared strings: the service base URL, request field keys, user-facing validation messages
 * and type codes. Only BASEURL and STATUS_ID are final; every other field is a mutable static that
 * any code can reassign.
 */
package com.teltetix.shyamsaleacc.Utils;

public class ConstantValues {


   /**
    * Ends with a slash, which Retrofit needs so that relative paths such as login.php resolve
    * under this path.
    */
   public final static String BASEURL = "https://203.0.113.10/erp/webservices/";

    public static String TYPE = "type";

    public static final String STATUS_ID = "status_id";


    public static String FieldCantBlank = "Field Required";
    public static String EmailFormat = "Invalid Email";
    public static String SelectCountry = "Select County";
    public static String SelectState = "Select State";
    public static String SelectDistrict = "Select District";
    public static String PasswordDoesMatch = "password doesn't match";
    public static String SelectQualification = "Select Qualification";
    public static String SelectExperience = "Select Experience";




    public static String MobileNumber = "mobile_number";
    public static String CITY = "city";
    public static String GENDER = "gender";
    public static String LOCALITY = "locality";
    public static String SPECIAL_REQUEST = "special_request";
    public static String STATUS = "status";
    public static String DELIVERY_BOY = "delivery_boy";
    

    /**
     * These codes are Strings, not ints, so compare them with equals and not ==.
     */
    public static String CUSTOMER = "19";
    public static String MEDICAL_STORE_TYPE = "20";
    public static String Laboratory_type = "21";
    public static String DELIVERY_BOY_TYPE = "22";
    public static String MEDICINES = "medicines";
    public static String LAB_TEST = "lab_test";
    public static String ORDER_TYPE = "order_type";
    public static String RATE_CARD = "rate_card";
    public static String BOOK_APPOINTMENT = "book_appointment";

}

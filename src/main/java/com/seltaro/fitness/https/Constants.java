/*
 * Holds the fixed URL parts shared by the network and image code.
 */
package com.seltaro.fitness.https;

public class Constants {

    /** The service path; every request goes to the "url" preference followed by this. */
    public static final String BASE_URL = "/Service.asmx";

    /** The host prefix of member and product images. */
    public static final String COMMON_URL = "https://www.gymsuite.example/Images/";
}

/*
 * API result that carries software version details and a download URL, plus error.
 */
package com.lorvolin.yjy.api.result;

public class SoftUpdateResult extends BaseResult {

    public String softType;

    public String softVersion;

    public String softBuildVersion;

    public String description;

    public String downloadUrl;
}

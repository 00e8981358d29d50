/*
 * Result whose raw channels list ApiParser fills with ChannelItem entries, or leaves null.
 */
package com.lorvolin.yjy.api.result;

import java.util.ArrayList;

public class ChannelListResult extends BaseResult {

    public ArrayList channels;
}

package com.lorvolin.yjy.api2;

/**
 * One home tile as ApiParser.parseChannels reads it; absent keys become empty strings.
 */
public class ChannelItem {

    public String channelId;

    public String channelName;

    /** Path of the icon, relative to the server address. */
    public String imageUrl;

    /** "false" hides the channel. */
    public String show;

    public String type;

    /** Page path on the server, relative to its address. */
    public String internalUrl;

    /** Full address of an outside page (type 600). */
    public String externalUrl;
}

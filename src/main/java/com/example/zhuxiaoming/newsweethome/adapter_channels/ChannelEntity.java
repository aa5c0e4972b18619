/*
 * Holds only the channel name shown by ChannelAdapter; it is null until set.
 */
package com.example.zhuxiaoming.newsweethome.adapter_channels;

/**
 * 一个工种频道
 */
public class ChannelEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

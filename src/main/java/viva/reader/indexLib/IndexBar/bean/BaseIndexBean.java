/*
 * Base for index bar entries in which one tag string serves both as the sort index and as the
 * suspension header text returned by getSuspensionTag. Every entry asks for a header, since
 * isShowSuspension always returns true.
 */
package viva.reader.indexLib.IndexBar.bean;

import viva.reader.indexLib.suspension.ISuspensionInterface;

/**
 * 1、为自定义Bean做的简单封装
 * 2、如果不需要自定义Bean，只需要String就可以的话，那么可以BaseIndexBean作为Bean
 * 3、没有太大的封装，仅仅只是为了统一变量而已，如果使用字母作为自定义索引条，那么不支持数字的索引，所以这里使用tag而不使用pinyin变量，当然你可以自定义
 */

public abstract class BaseIndexBean implements ISuspensionInterface {
    /**
     * 排序的文字索引
     */
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

}

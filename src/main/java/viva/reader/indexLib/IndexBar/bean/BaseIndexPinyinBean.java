/*
 * Extends the index bean with a pinyin string and an abstract getTarget that supplies the text to
 * compare. isNeedToPinyin returns true here, and a subclass may override it.
 */
package viva.reader.indexLib.IndexBar.bean;

/**
 * 支持中文的extend
 */

public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    /**
     * 排序的文字索引
     */
    private String baseIndexPinyin;


    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    /**
     * Returns this, typed as BaseIndexPinyinBean, so that calls can be chained.
     */
    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }


    public boolean isNeedToPinyin() {
        return true;
    }

    /**
     * 1、这里简单的处理了下，为了支持各种类型的数据源，直接提供了一个返回需要被比较字符串的接口
     * 2、字符串一定要是String类型
     */
    public abstract String getTarget();
}

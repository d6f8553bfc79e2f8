/*
 * Immutable value holding one article's five text fields, set once by the constructor in the order
 * lang, section, title, fileName, htmlArticle and only read back through getters;
 * ArticleProviderTest passes them in that order when it builds content values.
 */
package com.ru.model;

/**
 * One article row of the pregnancy table.
 */
public class PregnancyArticle {
    private String lang;
    private String section;
    private String title;
    private String fileName;
    private String htmlArticle;

    public PregnancyArticle(String lang, String section, String title, String fileName, String htmlArticle) {
        this.lang = lang;
        this.section = section;
        this.title = title;
        this.fileName = fileName;
        this.htmlArticle = htmlArticle;
    }

    public String getLang() {
        return lang;
    }

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHtmlArticle() {
        return htmlArticle;
    }
}

/*
 * Response model for the general OCR JSON: words_result holds one entry per recognised line, and
 * each entry carries its text in words.
 */
package com.telribex.jiaozitool.bean;

import java.util.List;

/**
 * General OCR answer: one entry per recognised line.
 */
public class ScanResultBean {
    /**
     * Named exactly as the JSON key so that a name-based parser fills it; stays null if the key is
     * missing.
     */
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}

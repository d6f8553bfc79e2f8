package com.ru.util;

import java.util.ArrayList;
import java.util.Arrays;

public class Utils {

    /**
     * Language codes of the locales that get the "ru" articles; all others get "en".
     */
    public static ArrayList<String> getRuLangArrayList() {
        return new ArrayList<>(Arrays.asList("ru", "uk", "be", "kk", "ky", "uz", "tg", "hy", "az"));
    }
}

package com.ralsarex.mobile72.hjnew.data.utils;

/**
 * One shared instance. NewGroupAct only obtains it and asks it nothing yet.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }
}

package com.velmerex.sfnemm.model;

/**
 * What the profile input dialog hands back: the edit type (1 name, 3 address, 4 phone), the item
 * label and the text entered.
 */
public class InputBean {
    private int _id;
    private String _title;
    private String _text;

    public InputBean(int _id, String _title, String _text) {
        this._id = _id;
        this._title = _title;
        this._text = _text;
    }

    public int get_id() {
        return _id;
    }

    public String get_title() {
        return _title;
    }

    public String get_text() {
        return _text;
    }
}

/*
 * Feeds the search field's text into an RxJava emitter, so the text can be handled as a stream.
 */
package com.zenralio.callme.ui;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.ObservableEmitter;

/**
 * Hands each new text of the search field of a CallFragment to the emitter.
 */
public class SearchWatcher implements TextWatcher {
    private final ObservableEmitter<String> emitter;

    public SearchWatcher(CallFragment screen, ObservableEmitter<String> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Runs after every change, including clearing the field, and emits the whole text; the
        // other two callbacks do nothing.
        emitter.onNext(text.toString());
    }
}

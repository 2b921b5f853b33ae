package com.google.android.ump;

// Stand-in for the User Messaging Platform (consent), which no registry here serves: no consent form is required.
public class FormError {

    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

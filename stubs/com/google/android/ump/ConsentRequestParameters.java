package com.google.android.ump;

// Stand-in for the User Messaging Platform (consent), which no registry here serves: no consent form is required.
public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

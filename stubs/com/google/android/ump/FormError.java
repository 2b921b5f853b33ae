package com.google.android.ump;

// Stand-in for the User Messaging Platform (consent), which no registry here serves: no consent form is required.
/** No form is shown here, so no error is ever made. */
public class FormError {
}

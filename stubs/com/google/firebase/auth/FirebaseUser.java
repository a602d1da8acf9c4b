package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served here): the user a custom
 * token signed in.
 */
public class FirebaseUser {

    private final String token;

    FirebaseUser(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "FirebaseUser(" + token + ")";
    }
}

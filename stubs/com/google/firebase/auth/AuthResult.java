package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthResult (firebase-auth is not served here): a sign-in's outcome. */
public interface AuthResult {
}

// Stand-in for Firebase Auth's FirebaseUser: an anonymous user with a random uid; no sign-in
// server behind it.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}

// Stand-in for the Firebase Realtime Database's DatabaseError: a type only; the in-memory
// tree of FirebaseDatabase never fails, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}

// Stand-in for the Firebase Realtime Database's ValueEventListener: told the snapshot at its
// path (the in-memory tree of FirebaseDatabase; no database server behind it).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

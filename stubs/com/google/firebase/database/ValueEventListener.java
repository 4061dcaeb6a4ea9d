/* Stand-in for the Firebase Realtime Database client: hears the data at a path and each change to it. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}

// Stand-in for Firebase Realtime Database's DatabaseError (not served): the in-memory tree never raises one.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}

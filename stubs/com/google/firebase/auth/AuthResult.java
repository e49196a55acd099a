// Stand-in for Firebase Auth's AuthResult: the result type of a sign-in task, read by no one;
// no sign-in server behind it.
package com.google.firebase.auth;

public interface AuthResult {
}

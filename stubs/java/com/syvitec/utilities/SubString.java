// Stand-in for the fingerprint SDK's SubString (library not available): a start index and a
// length into a text buffer, filled in by the SDK's parsing helpers.
package com.syvitec.utilities;

public class SubString {
    public int begin;
    public int length;
}

/*
 * Holds a single private execute method that only allocates an empty list and discards it.
 */
package com.example.haoyunhl.utils;

import java.util.ArrayList;

public class RefreshToken {
    //专门用于刷新token


private void execute(){
new ArrayList<>();

}
}

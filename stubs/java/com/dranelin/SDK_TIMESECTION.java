// Stand-in for the camera SDK's SDK_TIMESECTION: a type only, the app uses none of its members.
package com.dranelin;

public class SDK_TIMESECTION {
}

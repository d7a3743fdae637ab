// Stand-in for the camera SDK's AlarmInfo: a type only, the app uses none of its members.
package com.dranelin;

public class AlarmInfo {
}

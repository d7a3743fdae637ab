// Stand-in for the camera SDK's FindInfo: a type only, the app uses none of its members.
package com.dranelin;

public class FindInfo {
}

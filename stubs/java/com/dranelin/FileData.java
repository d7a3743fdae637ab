// Stand-in for the camera SDK's FileData: a type only, the app uses none of its members.
package com.dranelin;

public class FileData {
}

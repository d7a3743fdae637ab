// Stand-in for the Baidu location SDK's LocationClient: a type only, the app calls none of its members.
package com.baidu.location;

public class LocationClient {
}

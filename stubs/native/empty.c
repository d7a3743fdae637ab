/* Stand-in for the camera SDK's helper libraries eznat, H264Android and mnetsdk: empty, so that NetSdk's loadLibrary calls succeed. */

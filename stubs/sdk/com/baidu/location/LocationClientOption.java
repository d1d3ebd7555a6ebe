// Stand-in for the Baidu location SDK's LocationClientOption. The app uses the default options only: one
// position a start, with its address.
package com.baidu.location;

public class LocationClientOption {
}

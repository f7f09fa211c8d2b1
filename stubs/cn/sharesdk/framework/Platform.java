// Stand-in for ShareSDK (cn.sharesdk.framework): a share platform, as the listener receives it.
package cn.sharesdk.framework;

public class Platform {
}

// Stand-in for the host platform: link settings of a rendering context.
package com.lorlevik.netmarkets.util.beans;

public class NmLinkBean {
}

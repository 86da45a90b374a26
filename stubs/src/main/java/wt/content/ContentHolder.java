// Stand-in for the host platform: an object that holds content.
package wt.content;

public interface ContentHolder {
}

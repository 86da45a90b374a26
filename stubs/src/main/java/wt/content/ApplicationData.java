// Stand-in for the host platform: describes a content item of a content holder.
package wt.content;

public class ApplicationData {
}

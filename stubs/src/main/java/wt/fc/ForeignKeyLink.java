// Stand-in for the host platform: base of the generated foreign-key links (role A and role B).
package wt.fc;

public abstract class ForeignKeyLink extends ObjectToObjectLink {
}

// Stand-in for the host platform: serialization kind of a generated persistable.
package com.lorlevik.windchill.annotations.metadata;

public enum Serialization { EXTERNALIZABLE_BASIC }

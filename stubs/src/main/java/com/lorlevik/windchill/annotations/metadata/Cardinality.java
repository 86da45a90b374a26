// Stand-in for the host platform: cardinality of a generated role.
package com.lorlevik.windchill.annotations.metadata;

public enum Cardinality { ONE }

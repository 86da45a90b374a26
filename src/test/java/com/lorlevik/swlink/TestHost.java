package com.lorlevik.swlink;

import java.io.OutputStream;
import java.io.PrintStream;

import com.lorlevik.example.ExampleHost;

/**
 * The one example host all tests share: the stand-in keeps its store and directory per JVM.
 */
public final class TestHost {

	private static ExampleHost host;

	private TestHost() {
	}

	/** Runs request lines and returns what the last one printed. */
	public static synchronized String run(String... lines) throws Exception {
		// Built once and reused, so later tests see what earlier ones made; its printed output is
		// discarded.
		if (host == null) {
			host = new ExampleHost(new PrintStream(OutputStream.nullOutputStream()));
		}
		String result = "";
		for (String line : lines) {
			result = host.run(line);
		}
		return result;
	}
}

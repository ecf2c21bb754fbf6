package com.ghc.ghTester.expressions;

import java.util.Vector;

/**
 * Stand-in for the host test tool's Function class, which the host brings at run time. It holds
 * only the members that the plug-in's functions call.
 */
public abstract class Function {

	public abstract Function create(int size, Vector params);

	public abstract Object evaluate(Object data);

	public String evaluateAsString(Object data) {
		return String.valueOf(evaluate(data));
	}

}

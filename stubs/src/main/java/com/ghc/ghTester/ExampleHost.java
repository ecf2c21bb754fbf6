package com.ghc.ghTester;

import com.ghc.ghTester.expressions.Function;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Example that plays the part of the host test tool, which is not here: it finds the function named
 * on the command line in plugin.xml, creates it with one parameter per following argument, and
 * prints what it evaluates to.
 */
public class ExampleHost {

	/** A parameter that evaluates to its text as given. */
	public static class Text extends Function {

		private final String text;

		public Text(String text) {
			this.text = text;
		}

		public Function create(int size, Vector params) {
			return this;
		}

		public Object evaluate(Object data) {
			return text;
		}
	}

	public static void main(String[] args) throws Exception {
		NodeList functions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(ExampleHost.class.getResourceAsStream("/plugin.xml")).getElementsByTagName("function");
		for (int i = 0; i < functions.getLength(); i++) {
			Element function = (Element) functions.item(i);
			if (!function.getAttribute("name").equals(args[0])) {
				continue;
			}
			int size = args.length - 1;
			int min = Integer.parseInt(function.getAttribute("minParameters"));
			int max = Integer.parseInt(function.getAttribute("maxParameters"));
			if (size < min || size > max) {
				System.out.println(args[0] + " takes " + (min == max ? min : min + " to " + max) + " parameters, not "
						+ size + ": " + function.getAttribute("syntax"));
				return;
			}
			Vector<Function> params = new Vector<Function>();
			for (int p = 1; p < args.length; p++) {
				params.add(new Text(args[p]));
			}
			Function registered = (Function) Class.forName(function.getAttribute("functionClass")).getConstructor()
					.newInstance();
			System.out.println(registered.create(size, params).evaluate(null));
			return;
		}
		System.out.println("No function is named " + args[0] + " in plugin.xml");
	}

}

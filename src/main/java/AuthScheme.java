/**
 * Holds an authentication scheme label, with two shared instances built from "Basic" and "Bearer";
 * labelFor, getLabel and getText all return the same label field. The static helpers return a new
 * array of the five SchemeType constants and a version of 2 whatever the arguments, and rethrow
 * runtime failures through NodeFactory.wrapError.
 */
public class AuthScheme
{
	static final int headerLength = 24;

	String labelFor(int guard)
	{
		try
		{
			return this.label;
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "se.ab(" + ')');
		}
	}

	String getLabel()
	{
		return this.label;
	}

	static final AuthScheme BASIC = new AuthScheme("Basic");

	static final AuthScheme BEARER = new AuthScheme("Bearer");

	final String label;

	AuthScheme(String label)
	{
		this.label = label;
	}

	String getText()
	{
		return this.label;
	}

	static SchemeType[] allTypes(int guard)
	{
		try
		{
			return new SchemeType[] { SchemeType.FIRST, SchemeType.SECOND, SchemeType.THIRD, SchemeType.FOURTH, SchemeType.FIFTH };
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "se.ah(" + ')');
		}
	}

	static final int ivLength = 4;

	static String headerPrefix;

	static int resolveVersion(int id, ClientScript context, boolean force, int guard)
	{
		try
		{
			return 2;
		}
		catch (RuntimeException runtimeException)
		{
			throw NodeFactory.wrapError(runtimeException, "se.ce(" + ')');
		}
	}
}

/*
 * Checks the license class's main output and getters against the bundled data file and against
 * files written to a temp folder. Each custom file gets a fresh class loader, and runMain captures
 * what main prints to both streams.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WordWriter_v2_LicenseTest
{
    @TempDir
    Path mDir;

    /**
     * Gathers standard error across all runMain calls in a test; JUnit makes a new instance per
     * test, so it starts empty.
     */
    private final ByteArrayOutputStream mErr = new ByteArrayOutputStream();

    @Test
    void mainPrintsShippedLicense() throws Exception {
        assertEquals( "License File for Example Vendor WordWriter Standard 2.0 for the Java Platform\n"
            + "License Key: UNLICENSED\n",
            runMain( () -> WordWriter_v2_License.main( new String[0] ) ) );
        assertEquals( "", mErr.toString() );
    }

    @Test
    void getLicenseKeyReturnsShippedKey() {
        assertEquals( "UNLICENSED", WordWriter_v2_License.getLicenseKey() );
    }

    @Test
    void getDescriptionReturnsShippedDescription() {
        assertEquals( "WordWriter;2.0;Java;Standard", WordWriter_v2_License.getDescription() );
    }

    @Test
    void fifthFieldGoesToStandardErrorAndLaterFieldsAreIgnored() throws Exception {
        Class<?> vClass = loadWith( "K-1\nPad;3.1;Linux;Pro;2027-01-31;extra\n" );
        assertEquals( "License File for Example Vendor Pad Pro 3.1 for the Linux Platform\n"
            + "License Key: K-1\n", runMain( vClass ) );
        // Only the fifth field, the date, reaches standard error; the sixth shows nowhere.
        assertEquals( "Evaluation period expires on 2027-01-31\n", mErr.toString() );
    }

    @Test
    void fewerThanFourFieldsKeepEarlierFields() throws Exception {
        Class<?> vClass = loadWith( "K-1\nPad;3.1;Linux;Pro\n" );
        // Reading the description before the file is rewritten means later output should still
        // name Pad Pro 3.1 on Linux, while the key becomes K-2.
        vClass.getMethod( "getDescription" ).invoke( null );
        write( "K-2\nNew;;Mac;Home\n" );
        assertEquals( "License File for Example Vendor Pad Pro 3.1 for the Linux Platform\n"
            + "License Key: K-2\n", runMain( vClass ) );
    }

    @Test
    void shortDescriptionPrintsOnlyKeyAndEmptyFileGivesNullKey() throws Exception {
        // The description A;B; gives no heading line, only the key.
        assertEquals( "License Key: K-3\n", runMain( loadWith( "K-3\nA;B;\n" ) ) );
        // An empty file yields a null key rather than an exception.
        assertNull( loadWith( "" ).getMethod( "getLicenseKey" ).invoke( null ) );
    }

    private void write( String vText ) throws Exception {
        Files.writeString( mDir.resolve( "WordWriter_v2_License.dat" ), vText );
    }

    // A fresh loader with mDir ahead of the classes, as a user puts a folder ahead on the class path.
    private Class<?> loadWith( String vText ) throws Exception {
        write( vText );
        URL vClasses = WordWriter_v2_License.class.getProtectionDomain().getCodeSource().getLocation();
        // The null parent bypasses the application loader, which already holds the class; with
        // parent-first delegation that shared copy would be returned and the temp folder never
        // searched.
        return new URLClassLoader( new URL[] { mDir.toUri().toURL(), vClasses }, null )
            .loadClass( "WordWriter_v2_License" );
    }

    private String runMain( Class<?> vClass ) throws Exception {
        return runMain( () -> vClass.getMethod( "main", String[].class ).invoke( null, (Object) new String[0] ) );
    }

    /**
     * Unlike Runnable, this lets a lambda throw checked exceptions.
     */
    interface Call { void run() throws Exception; }

    private String runMain( Call vCall ) throws Exception {
        ByteArrayOutputStream vOut = new ByteArrayOutputStream();
        PrintStream vOldOut = System.out, vOldErr = System.err;
        System.setOut( new PrintStream( vOut, true ) );
        System.setErr( new PrintStream( mErr, true ) );
        try {
            vCall.run();
        } finally {
            System.setOut( vOldOut );
            System.setErr( vOldErr );
        }
        // Normalising separators keeps the expected strings valid on any platform.
        return vOut.toString().replace( System.lineSeparator(), "\n" );
    }
}

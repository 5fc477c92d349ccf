// Prepares the build; gmavenplus runs it in 'initialize', after Maven has resolved the dependencies.
// 1. Unpacks each AAR and puts its classes.jar (and libs/*.jar) on the class path in place of the .aar.
// 2. Copies src/main/java, less the files that build/left-out.txt lists, into target/src-main.
// 3. Runs Debian's aapt over src/main/res and the AARs' res: target/resources.ap_ (which Robolectric
//    loads) and R.txt; then writes the R classes: the app's in the manifest package, and one for every
//    other package whose R the code or an AAR uses, whose inner classes extend the app's.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

File base = project.basedir
File target = new File(project.build.directory)
String framework = '/usr/share/android-framework-res/framework-res.apk'

// ---- 1. AARs ----
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def aars = []
def extra = new LinkedHashSet(project.artifacts)
project.artifacts.findAll { it.file?.name?.endsWith('.aar') }.each { a ->
    File dir = new File(target, "aars/${a.groupId}_${a.artifactId}_${a.version}")
    File done = new File(dir, '.done')
    if (!done.exists()) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().each { e ->
                String n = e.name
                if (e.directory) return
                if (n == 'classes.jar' || n == 'R.txt' || n == 'AndroidManifest.xml' || n.startsWith('res/')
                        || (n.startsWith('libs/') && n.endsWith('.jar'))) {
                    File out = new File(dir, n)
                    out.parentFile.mkdirs()
                    zip.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
                }
            }
        }
        done.text = ''
    }
    File classes = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    a.file = classes.exists() ? classes : new File(dir, 'none')
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { lib ->
        def la = new DefaultArtifact(a.groupId, a.artifactId + '-lib-' + lib.name, a.version, a.scope, 'jar', null, jarHandler)
        la.file = lib
        extra << la
    }
    aars << dir
}
project.resolvedArtifacts = extra
project.artifacts.each { if (it.file?.name?.endsWith('.aar')) throw new IllegalStateException("AAR left on the class path: $it") }

// ---- 2. sources ----
File leftOut = new File(base, 'build/left-out.txt')
File srcBuild = new File(project.properties['src.build'])
Set<String> excluded = leftOut.readLines()*.trim().findAll { it } as Set
File srcMain = new File(base, 'src/main/java')
Set<String> wanted = []
srcMain.eachFileRecurse { f ->
    if (f.directory) return
    String rel = srcMain.toPath().relativize(f.toPath()).toString()
    if (excluded.contains(rel)) return
    wanted << rel
    File dest = new File(srcBuild, rel)
    if (!dest.exists() || dest.lastModified() != f.lastModified() || dest.length() != f.length()) {
        dest.parentFile.mkdirs(); dest.bytes = f.bytes; dest.lastModified = f.lastModified()
    }
}
// Set apart: Hilt's root, which stage 3 in pom.xml compiles after everything else, and the given
// *_GeneratedInjector files, which kapt (stage 1) must not read since it writes them again.
Map<String, File> apart = [:]
wanted.findAll { it.endsWith('_GeneratedInjector.java') }.each { apart[it] = new File(target, 'src-injectors') }
['com/nordevio/container/ContainerApp_HiltComponents.java', 'com/nordevio/container/Hilt_ContainerApp.java'].each {
    if (wanted.contains(it)) apart[it] = new File(target, 'src-root')
}
['src-injectors', 'src-root'].each { new File(target, it).deleteDir() }
apart.each { rel, dir ->
    wanted.remove(rel)
    File d = new File(dir, rel); d.parentFile.mkdirs(); d.bytes = new File(srcMain, rel).bytes
}
if (srcBuild.exists()) srcBuild.eachFileRecurse { f ->
    if (!f.directory && !wanted.contains(srcBuild.toPath().relativize(f.toPath()).toString())) f.delete()
}

// ---- 3. resources ----
File resOut = new File(target, 'res-aar')
List<File> resDirs = []
File appRes = new File(base, 'src/main/res')
// public.xml fixes the ids of the first commit's R.java files; aapt refuses an id whose resource is
// not defined, so the build's copy keeps the entries whose resources exist. aapt 1 also requires
// attr to be the first type (0x7f01), where those files put anim: the copy leaves out the anim and
// attr entries, which then take ids that aapt chooses.
File appResCopy = new File(target, 'res-app')
Set<String> navGraphs = []
appResCopy.deleteDir()
if (appRes.exists()) {
    appRes.eachFileRecurse { f ->
        if (f.directory) return
        String rel = appRes.toPath().relativize(f.toPath()).toString()
        // aapt 1 knows no 'navigation' type: a graph goes in as xml, and R gets it under both names
        if (f.parentFile.name == 'navigation') { navGraphs << f.name.replaceAll(/\.xml$/, ''); rel = 'xml/' + f.name }
        File dest = new File(appResCopy, rel)
        dest.parentFile.mkdirs(); dest.bytes = f.bytes
    }
    File pub = new File(appResCopy, 'values/public.xml')
    if (pub.exists()) pub.text = pub.readLines().findAll { !(it =~ /type="(anim|attr)"/) }.join('\n')
    resDirs << appResCopy
}
aars.reverse().each { dir ->
    File res = new File(dir, 'res')
    if (!res.exists()) return
    File out = new File(resOut, dir.name)
    File done = new File(resOut, dir.name + '.done')
    String stamp = String.valueOf(new File(base, 'build/prepare.groovy').lastModified())
    if (!done.exists() || done.text != stamp) {
        out.deleteDir()
        copyAarRes(res, out)
        done.text = stamp
    }
    resDirs << out
}

// Rewrites what aapt 1 can't read in a modern AAR's resources.
def copyAarRes(File res, File out) {
    Map<String, String> macros = [:]
    res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() }
        }
    }
    res.eachFileRecurse { f ->
        if (f.directory) return
        String dirName = f.parentFile.name
        // the framework that aapt links against is API 29: resources for API 30 and later stay out
        def api = dirName =~ /-v(\d+)$/
        if (api.find() && api.group(1).toInteger() >= 30) return
        File dest = new File(out, dirName + '/' + f.name)
        dest.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { dest.bytes = f.bytes; return }
        String t = f.text
        if (t.contains('android:lStar') || t.contains('@android:color/system_')) {
            if (!dirName.startsWith('values')) return
            t = t.readLines().findAll { !it.contains('android:lStar') && !it.contains('@android:color/system_') }.join('\n')
        }
        t = t.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
        macros.each { k, v -> t = t.replace('@macro/' + k, v) }
        if (dirName.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            t = t.replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            // inside declare-styleable an android: attr takes no format
            t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            t = t.replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
            // an attr named twice in one declare-styleable: keep the first
            t = t.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String block ->
                Set<String> seen = []
                block.replaceAll(/<attr name="([^"]+)"\s*\/>/) { all, String n -> seen.add(n) ? all : '' }
            }
        } else {
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        dest.text = t
    }
}

File gen = new File(target, 'aapt-gen'); gen.deleteDir(); gen.mkdirs()
File sym = new File(target, 'aapt-sym'); sym.deleteDir(); sym.mkdirs()
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File publicXml = new File(appResCopy, 'values/public.xml')
def aapt = { ->
    List<String> cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                        '-M', manifest.path, '-I', framework, '-J', gen.path, '--output-text-symbols', sym.path,
                        '-F', new File(target, 'resources.ap_').path]
    resDirs.each { cmd += ['-S', it.path] }
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    String out = p.inputStream.text
    [p.waitFor(), out]
}
def (rc, out) = aapt()
if (rc != 0 && publicXml.exists()) {
    // drop the public entries that aapt reports as not defined, then run it again
    def undefined = (out =~ /Public symbol (\S+)\/(\S+) declared here is not defined/).collect { it[1] + '/' + it[2] } as Set
    if (undefined) {
        publicXml.text = publicXml.readLines().findAll { l ->
            def m = l =~ /type="([^"]+)" name="([^"]+)"/
            !(m.find() && undefined.contains(m.group(1) + '/' + m.group(2)))
        }.join('\n')
        (rc, out) = aapt()
    }
}
if (rc != 0) { log.error(out.readLines().findAll { !it.contains('skipping file') }.join('\n')); throw new IllegalStateException('aapt failed') }

// ---- R classes ----
def packageOf = { File m -> (m.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null } }
String appPackage = packageOf(manifest)
Map<String, List<String>> fields = new TreeMap()
new File(sym, 'R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (!m.find()) return
    String type = m.group(2), name = m.group(3), value = m.group(4)
    String decl = m.group(1) == 'int[]' ? "public static final int[] $name = $value;" : "public static final int $name = $value;"
    fields.computeIfAbsent(type) { [] } << decl
    if (type == 'xml' && navGraphs.contains(name)) fields.computeIfAbsent('navigation') { [] } << decl
}
File rOut = new File(project.properties['r.build'])
rOut.deleteDir()
def writeR = { String pkg, Closure body ->
    File f = new File(rOut, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    f.text = "package $pkg;\n\npublic final class R {\n  private R() {}\n" + body() + "}\n"
}
writeR(appPackage) {
    fields.collect { type, decls -> "  public static class $type {\n" + decls.collect { "    $it\n" }.join('') + "  }\n" }.join('')
}
Set<String> rPackages = new TreeSet()
aars.each { dir ->
    File m = new File(dir, 'AndroidManifest.xml')
    if (m.exists() && new File(dir, 'R.txt').length() > 0) rPackages << packageOf(m)
}
srcBuild.eachFileRecurse { f ->
    if (!(f.name.endsWith('.kt') || f.name.endsWith('.java'))) return
    String t = f.text
    (t =~ /(?m)^import\s+([\w.]+)\.R\s*;?\s*$/).each { rPackages << it[1] }
    (t =~ /\b((?:com|androidx|coil|ui|co)\.[\w.]+)\.R\.[a-z]+\b/).each { rPackages << it[1] }
    def pkg = t =~ /(?m)^package\s+([\w.]+)/
    if (pkg.find() && (t =~ /(?<![\w.])R\.[a-z]+\./).find() && !(t =~ /(?m)^import\s+[\w.]+\.R\s*;?\s*$/).find()) rPackages << pkg.group(1)
}
// the first commit's R.java files (second copies, left out) name packages whose R the code uses
new File(base, 'src/main/java').eachFileRecurse { f ->
    if (f.name == 'R.java') (f.text =~ /(?m)^package\s+([\w.]+)/).with { if (it.find()) rPackages << it.group(1) }
}
rPackages.remove(appPackage)
rPackages.remove('android')
rPackages.each { pkg ->
    writeR(pkg) { fields.keySet().collect { "  public static final class $it extends ${appPackage}.R.$it {}\n" }.join('') }
}
log.info("prepare: ${aars.size()} AARs, ${rPackages.size() + 1} R classes")

#!/usr/bin/env python3
"""Works out which sources the Maven build can compile, and writes the rest as excludes.

A file is in the build when it and everything it reaches compile. The set is found by compiling the
candidates alone (no source path, so nothing outside the set is pulled in), dropping every file
javac reports, and repeating until a round is clean. The excludes go into pom.xml between the
BEGIN/END EXCLUDES markers, and into README.md between the BEGIN/END EXCLUDED markers, each with
what it still lacks. Run from the project's root: python3 .ci/buildset.py
"""
import os, re, subprocess, sys, tempfile

ROOTS = ("src/main/java", "stubs")
TESTS = "src/test/java"


def sources(root):
    out = []
    for d, _, fs in os.walk(root):
        out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return sorted(out)


def classpath():
    out = tempfile.mktemp()
    subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + out],
                   capture_output=True, text=True, check=True)
    with open(out) as f:
        return f.read().strip()


def javac(files, cp, outdir):
    args = os.path.join(outdir, "args.txt")
    with open(args, "w") as f:
        f.write("\n".join(files))
    cmd = ["javac", "-d", outdir, "-encoding", "UTF-8", "-proc:none", "-nowarn", "-Xmaxerrs", "1000000",
           "-implicit:none", "-sourcepath", "", "-cp", cp, "@" + args]
    log = subprocess.run(cmd, capture_output=True, text=True).stderr
    errors = {}
    cur = None
    for line in log.splitlines():
        m = re.match(r"(.+?\.java):\d+: error: (.*)", line)
        if m:
            cur = os.path.normpath(m.group(1))
            errors.setdefault(cur, []).append(m.group(2))
        elif cur and re.match(r"\s+symbol:\s+", line):
            errors[cur][-1] += " " + line.split(":", 1)[1].strip()
    return errors


def closure(files, cp):
    reasons = {}
    cand = list(files)
    while True:
        with tempfile.TemporaryDirectory() as out:
            errs = javac(cand, cp, out)
        if not errs:
            return cand, reasons
        for f, msgs in errs.items():
            reasons[f] = msgs
        cand = [f for f in cand if os.path.normpath(f) not in errs]


def lacks(msgs):
    syms = []
    for m in msgs:
        s = re.search(r"symbol: (?:class|variable|method) (\w+)", m)
        syms.append(s.group(1) if s else re.sub(r"\s+", " ", m)[:60])
    uniq = list(dict.fromkeys(syms))
    return f"{len(msgs)} errors; " + ", ".join(uniq[:6]) + (" ..." if len(uniq) > 6 else "")


def replace_between(path, begin, end, body):
    with open(path) as f:
        text = f.read()
    i, j = text.index(begin), text.index(end)
    line = text.rfind("\n", 0, i) + 1
    indent = text[line:i]
    text = text[:i + len(begin)] + "\n" + (body + "\n" if body else "") + indent + text[j:]
    with open(path, "w") as f:
        f.write(text)


def main():
    cp = classpath()
    main_files = [f for r in ROOTS for f in sources(r)]
    kept, reasons = closure(main_files, cp)
    excluded = sorted(set(main_files) - set(kept))
    lines = [f"            <exclude>{os.path.relpath(f, next(r for r in ROOTS if f.startswith(r)))}</exclude>"
             for f in excluded]
    replace_between("pom.xml", "<!-- BEGIN EXCLUDES -->", "<!-- END EXCLUDES -->", "\n".join(lines))
    rows = [f"- `{os.path.basename(f)}`: {lacks(reasons[os.path.normpath(f)])}" for f in excluded]
    replace_between("README.md", "<!-- BEGIN EXCLUDED -->", "<!-- END EXCLUDED -->",
                    "\n".join(rows) if rows else "(none)")
    print(f"in the build: {len(kept)}  excluded: {len(excluded)}")
    return 0


if __name__ == "__main__":
    sys.exit(main())
